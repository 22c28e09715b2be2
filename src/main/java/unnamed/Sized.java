package unnamed;

/**
 * interface to get the size of the object
 * 
 */
public interface Sized {

	/**
	 * returns the size of the object
	 * 
	 * @return int - size
	 */
	public int size();
	
}
