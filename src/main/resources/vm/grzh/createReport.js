<script type="text/javascript">
Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	// 报文状态字典: 代码 -> 显示值
	var statusDict = {#foreach($code in $statusDict.keySet())'$code' : '$statusDict.get($code).value'#if($foreach.hasNext), #end#end};
	var insts = [#foreach($inst in $instIdAndName)['$inst.instId', '$inst.instName']#if($foreach.hasNext), #end#end];

	function formatDate(d) {
		return d ? Ext.Date.format(d, 'Y-m-d') : '';
	}

	var instCombo = Ext.create('Ext.form.field.ComboBox', {
		fieldLabel : '法人机构', labelWidth : 60, width : 240, store : insts, queryMode : 'local', editable : false,
		value : insts.length > 0 ? insts[0][0] : null
	});
	var dateField = Ext.create('Ext.form.field.Date', { fieldLabel : '数据日期', labelWidth : 60, width : 180, format : 'Y-m-d' });

	var reportStore = Ext.create('Ext.data.Store', {
		fields : [ 'reportID', 'reportName', 'reportRowCount', 'reportErrorCount', 'reportStatus', 'reportDataDate', 'reportBranch',
				'reportCreateTime', 'reportCreater' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getGenerateDataList.ajax', extraParams : { f : 'GRZH.0301' },
			reader : { type : 'json', root : 'list', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().setExtraParam('instId', instCombo.getValue());
				store.getProxy().setExtraParam('dataDate', formatDate(dateField.getValue()));
			}
		}
	});
	var accountStore = Ext.create('Ext.data.Store', {
		fields : [ 'bankId', 'accountId', 'accountVariety', 'depositName', 'depositCardId', 'infoType', 'accountStartDate', 'accountStatus' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getReportRowCount.ajax', extraParams : { f : 'GRZH.0501' },
			reader : { type : 'json', root : 'list', totalProperty : 'total' } }
	});

	function selectedReport() {
		var rows = reportGrid.getSelectionModel().getSelection();
		if (rows.length == 0) {
			window.parent.jesAlert('请先选择报文');
			return null;
		}
		return rows[0];
	}

	var reportGrid = Ext.create('Ext.grid.Panel', {
		region : 'center', title : '报文列表', store : reportStore,
		columns : [
			{ text : '报文名称', dataIndex : 'reportName', flex : 2 },
			{ text : '数据日期', dataIndex : 'reportDataDate', width : 90 },
			{ text : '机构', dataIndex : 'reportBranch', width : 70 },
			{ text : '笔数', dataIndex : 'reportRowCount', width : 60 },
			{ text : '错误笔数', dataIndex : 'reportErrorCount', width : 70 },
			{ text : '状态', dataIndex : 'reportStatus', width : 80, renderer : function(v) { return statusDict[v] || v; } },
			{ text : '生成时间', dataIndex : 'reportCreateTime', width : 140 },
			{ text : '生成人', dataIndex : 'reportCreater', width : 70 }
		],
		tbar : [ instCombo, dateField,
			{ text : '查询', handler : function() { reportStore.loadPage(1); } },
			{ text : '生成报文', handler : function() {
				Ext.Ajax.request({ url : 'generateReportDataList.ajax',
					params : { f : 'GRZH.0306', instId : instCombo.getValue(), dataDate : formatDate(dateField.getValue()), generateReport : 'generateReport' },
					timeout : 600000,
					success : function(response) { window.parent.jesAlert(response.responseText); reportStore.load(); },
					failure : function(response) { window.parent.jesAlert('生成失败: ' + response.status); } });
			} },
			{ text : '下载', handler : function() {
				var report = selectedReport();
				if (report) {
					window.frames['downloadFrame'].location.href = 'downloadReport.do?f=GRZH.0309&reportName=' + encodeURIComponent(report.get('reportName'));
					Ext.Ajax.request({ url : 'updateGrzhReportAfterDownload.ajax', params : { reportId : report.get('reportID') },
						success : function() { reportStore.load(); } });
				}
			} },
			{ text : '删除', handler : function() {
				var report = selectedReport();
				if (report) {
					Ext.Msg.confirm('提示', '确定删除报文 ' + report.get('reportName') + ' ?', function(btn) {
						if (btn == 'yes') {
							Ext.Ajax.request({ url : 'delReport.ajax',
								params : { f : 'GRZH.0503', keys : Ext.encode([ { reportID : report.get('reportID'), reportName : report.get('reportName') } ]) },
								success : function() { window.parent.jesAlert('已删除'); reportStore.load(); accountStore.removeAll(); },
								failure : function(response) { window.parent.jesAlert('删除失败: ' + response.status); } });
						}
					});
				}
			} }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : reportStore, displayInfo : true }),
		listeners : {
			select : function(model, report) {
				accountStore.getProxy().setExtraParam('reportID', report.get('reportID'));
				accountStore.loadPage(1);
			}
		}
	});

	var accountGrid = Ext.create('Ext.grid.Panel', {
		region : 'south', title : '报文账户', height : 240, split : true, store : accountStore,
		columns : [
			{ text : '机构', dataIndex : 'bankId', width : 120 },
			{ text : '账号', dataIndex : 'accountId', flex : 1 },
			{ text : '账户种类', dataIndex : 'accountVariety', width : 120 },
			{ text : '存款人', dataIndex : 'depositName', width : 90 },
			{ text : '证件号码', dataIndex : 'depositCardId', width : 160 },
			{ text : '信息类型', dataIndex : 'infoType', width : 80 },
			{ text : '开户日期', dataIndex : 'accountStartDate', width : 90 },
			{ text : '账户状态', dataIndex : 'accountStatus', width : 80 }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : accountStore, displayInfo : true })
	});

	Ext.create('Ext.container.Viewport', { layout : 'border', items : [ reportGrid, accountGrid ] });
	reportStore.load();
});
</script>
