-- Dictionary codes that the code itself writes or tests; run at every start.
INSERT IGNORE INTO jes_dictionary (DICT_TYPE, DICT_CODE, DICT_VALUE) VALUES
  ('R_STATUS', '01', '未发送'),
  ('R_STATUS', '02', '已发送'),
  ('R_STATUS', '04', '已下载'),
  ('R_STATUS', '05', '已加密'),
  ('FB_STATUS', '02', '已接收'),
  ('BANKCODEMAPPING_STATUS', '01', '待报送'),
  ('BANKCODEMAPPING_STATUS', '03', '反馈已映射'),
  ('BANKCODEMAPPING_STATUS', '04', '反馈未映射'),
  ('BANKCODEMAPPING_STATUS', '05', '手工补录'),
  ('DIS_VERIFY_STATUS', 'PASS', '校验通过'),
  ('DIS_VERIFY_STATUS', 'NOPASS', '校验未通过'),
  ('BANK_CODE', '0', '成功');

-- The account flow: fill -> audit (history snapshot, DIS keys synced) -> generate (snapshot marked for the report).
INSERT IGNORE INTO jes_flow_action (FLOW_ID, STEP_ID, ACTION_ID, NEXT_STEP, FLOW_STATUS, TRIGGERS) VALUES
  ('GRZH_FLOW', 'fill', 'action001', 'audit', '待审核', 'grzhSyncDisKey,grzhDataHistoryService'),
  ('GRZH_FLOW', 'audit', 'action004', 'generate', '待打包', 'updateGrzhDataHistoryService');

-- The template of the accounts: its key, the columns that must be filled, its cards and depositors.
INSERT IGNORE INTO dis_template_column (TABLE_NAME, COLUMN_NAME, COLUMN_ROLE, ORDER_NO) VALUES
  ('GRZH_ACCOUNT_A', 'DATA_DATE', 'KEY', 1),
  ('GRZH_ACCOUNT_A', 'BANK_ID', 'KEY', 2),
  ('GRZH_ACCOUNT_A', 'ACCOUNT_ID', 'KEY', 3),
  ('GRZH_ACCOUNT_A', 'ACCOUNT_VARIETY', 'KEY', 4),
  ('GRZH_ACCOUNT_A', 'INFO_TYPE', 'KEY', 5),
  ('GRZH_ACCOUNT_A', 'ACCOUNT_TYPE', 'REQUIRED', 6),
  ('GRZH_ACCOUNT_A', 'ACCOUNT_STATUS', 'REQUIRED', 7),
  ('GRZH_ACCOUNT_A', 'CURRENCY_ID', 'REQUIRED', 8),
  ('GRZH_ACCOUNT_A', 'GRZH_ACCOUNT_C', 'SUBLIST', 9),
  ('GRZH_ACCOUNT_A', 'GRZH_ACCOUNT_P', 'SUBLIST', 10);
