// 모든 화면 공통: 탭과 종료 확인 (exitAppConfirm, introBoxBtn2/3 에서 호출)
function exitConfirm() {
	if (confirm('종료하시겠습니까?')) android.exitApp();
}
document.write('<nav><button onclick="android.moveTab(\'1\')">번역</button> '
	+ '<button onclick="android.moveTab(\'4\')">히스토리</button> '
	+ '<button onclick="android.moveTab(\'5\')">정보</button> '
	+ '<button onclick="android.exitAppConfirm()">종료</button></nav><hr>');
