Ext.require('Ext.ux.window.Notification');
Ext.onReady(function() {
	var ssId = '$ssId';
	var orgs = [#foreach($org in $orgList)['$org.INST_ID', '$org.INST_NAME']#if($foreach.hasNext), #end#end];

	var orgCombo = Ext.create('Ext.form.field.ComboBox', {
		fieldLabel : '上报行', labelWidth : 50, width : 220, store : orgs, queryMode : 'local', editable : false,
		value : orgs.length > 0 ? orgs[0][0] : null
	});
	var fromField = Ext.create('Ext.form.field.Date', { fieldLabel : '日期从', labelWidth : 50, width : 170, format : 'Y-m-d',
		value : Ext.Date.add(new Date(), Ext.Date.MONTH, -1) });
	var toField = Ext.create('Ext.form.field.Date', { fieldLabel : '至', labelWidth : 20, width : 140, format : 'Y-m-d', value : new Date() });

	function filters() {
		return { f : '*.0901', ssId : ssId, summaryType : orgCombo.getValue(),
			dataDateFrom : fromField.getValue() ? Ext.Date.format(fromField.getValue(), 'Y-m-d') : '',
			dataDateTo : toField.getValue() ? Ext.Date.format(toField.getValue(), 'Y-m-d') : '' };
	}

	var store = Ext.create('Ext.data.Store', {
		fields : [ 'DATADATE', 'BANKID', 'ACCOUNTID', 'ACCOUNTVARIETY', 'INFOTYPE', 'RETURNNUMBER', 'FE', 'LE', 'FERATE', 'LERATE' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getFeedbackDataList.ajax', reader : { type : 'json', root : 'list', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().extraParams = filters();
			}
		}
	});

	var chartPanel = Ext.create('Ext.panel.Panel', { region : 'north', height : 300, split : true });
	var grid = Ext.create('Ext.grid.Panel', {
		region : 'center', title : '反馈数据列表', store : store,
		columns : [
			{ text : '数据日期', dataIndex : 'DATADATE', width : 90 },
			{ text : '机构', dataIndex : 'BANKID', width : 120 },
			{ text : '账号', dataIndex : 'ACCOUNTID', flex : 1 },
			{ text : '账户种类', dataIndex : 'ACCOUNTVARIETY', width : 120 },
			{ text : '信息类型', dataIndex : 'INFOTYPE', width : 80 },
			{ text : '回执次数', dataIndex : 'RETURNNUMBER', width : 70 },
			{ text : '格式错误', dataIndex : 'FE', width : 70 },
			{ text : '逻辑错误', dataIndex : 'LE', width : 70 },
			{ text : '格式错误率', dataIndex : 'FERATE', width : 80 },
			{ text : '逻辑错误率', dataIndex : 'LERATE', width : 80 }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : store, displayInfo : true })
	});

	function search() {
		Ext.Ajax.request({ url : 'getFeedbackDataSearch.ajax', params : filters(),
			success : function(response) {
				var data = Ext.decode(response.responseText);
				Highcharts.chart(chartPanel.body.dom, {
					chart : { type : 'column' },
					title : { text : '反馈错误统计' + (data.rate ? ' (逻辑错误占比 ' + data.rate + '%)' : '') },
					xAxis : { categories : [ '格式错误', '逻辑错误' ] },
					yAxis : { title : { text : '笔数' }, allowDecimals : false },
					legend : { enabled : false },
					credits : { enabled : false },
					series : [ { name : '笔数', data : [ parseFloat(data.FETotal || 0), parseFloat(data.LETotal || 0) ] } ]
				});
			},
			failure : function(response) { window.parent.jesAlert('查询失败: ' + response.status); } });
		store.loadPage(1);
	}

	Ext.create('Ext.container.Viewport', { layout : 'border', items : [ {
		region : 'north', xtype : 'toolbar', items : [ orgCombo, fromField, toField, { text : '查询', handler : search } ]
	}, { region : 'center', xtype : 'container', layout : 'border', items : [ chartPanel, grid ] } ] });
	search();
});
