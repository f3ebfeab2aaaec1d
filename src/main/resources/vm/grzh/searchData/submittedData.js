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
		fields : [ 'REPORTNAME', 'DATADATE', 'BANKID', 'REPORTCOUNT', 'SUCCESSCOUNT', 'RATE' ],
		pageSize : 20,
		proxy : { type : 'ajax', url : 'getSubmittedDataList.ajax', reader : { type : 'json', root : 'list', totalProperty : 'total' } },
		listeners : {
			beforeload : function(store) {
				store.getProxy().extraParams = filters();
			}
		}
	});

	var chartPanel = Ext.create('Ext.panel.Panel', { region : 'north', height : 300, split : true });
	var grid = Ext.create('Ext.grid.Panel', {
		region : 'center', title : '已报数据列表', store : store,
		columns : [
			{ text : '报文名称', dataIndex : 'REPORTNAME', flex : 1 },
			{ text : '数据日期', dataIndex : 'DATADATE', width : 90 },
			{ text : '机构', dataIndex : 'BANKID', width : 120 },
			{ text : '报送笔数', dataIndex : 'REPORTCOUNT', width : 80 },
			{ text : '成功笔数', dataIndex : 'SUCCESSCOUNT', width : 80 },
			{ text : '成功率', dataIndex : 'RATE', width : 80 }
		],
		bbar : Ext.create('Ext.toolbar.Paging', { store : store, displayInfo : true })
	});

	function search() {
		Ext.Ajax.request({ url : 'getSubmittedDataSearch.ajax', params : filters(),
			success : function(response) {
				var data = Ext.decode(response.responseText);
				Highcharts.chart(chartPanel.body.dom, {
					chart : { type : 'column' },
					title : { text : '已报数据统计' + (data.rate ? ' (成功率 ' + data.rate + '%)' : '') },
					xAxis : { categories : [ '报送总量', '报送成功量' ] },
					yAxis : { title : { text : '笔数' }, allowDecimals : false },
					legend : { enabled : false },
					credits : { enabled : false },
					series : [ { name : '笔数', data : [ data.total || 0, data.suceessTotal || 0 ] } ]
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
