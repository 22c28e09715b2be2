// Runtime of an AR world: the objects that the engine's triggers address by id, and clicks on the
// page handed to the engine.
var architectObjects = {};

function getObject(id) {
	return architectObjects[id];
}

document.addEventListener("click", function (event) {
	__platform.click(event.clientX, event.clientY);
});
