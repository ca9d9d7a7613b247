// AJ: what the app calls on a download's state change; jsObj: the app's bridge.
var AJ = {};
['appInstalled', 'appNoexist', 'appCancel', 'appWaiting', 'appLoading', 'appSuccess', 'appFail'].forEach(function (name) {
  AJ[name] = function (task) {
    var info = JSON.parse(task), el = document.getElementById(info.packName);
    if (el) el.textContent = name.substring(3) + ' ' + info.rate + '%';
  };
});
function download(button) {
  var app = JSON.parse(button.getAttribute('data-app'));
  var state = jsObj.getState(JSON.stringify(app));
  if (state == 'INSTALLED') jsObj.toStart(JSON.stringify(app));
  else if (state == 'SUCCESS') jsObj.toInstall(JSON.stringify(app));
  else if (state == 'LOADING' || state == 'WAITING') jsObj.toStop(JSON.stringify(app));
  else if (state == 'CANCEL' || state == 'FAIL') jsObj.toResume(JSON.stringify(app));
  else jsObj.toDownLoad(JSON.stringify(app));
}
function open(a) {
  jsObj.newPage(JSON.stringify({url: a.href, title: a.textContent}));
  return false;
}
