-- pjd.db, schema version 8: tables and built-in city rows, installed on first open.
CREATE TABLE version (versionCode INTEGER NOT NULL);
INSERT INTO version (versionCode) VALUES (8);

CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, sex TEXT, nickName TEXT, birth TEXT, age INTEGER, mobile TEXT, job TEXT, sign TEXT, level INTEGER, score INTEGER, realName TEXT, idCardNo TEXT, good INTEGER, middle INTEGER, bad INTEGER, lastMsgId INTEGER DEFAULT 0, cityId INTEGER, invatationCode TEXT, onlyReceiveSameSexMsg INTEGER DEFAULT 0);

CREATE TABLE friends (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, userId INTEGER, remark_name TEXT, sex TEXT, nickName TEXT, sign TEXT, age INTEGER DEFAULT 0, dateOfBirth INTEGER DEFAULT 0, nickFist TEXT);

CREATE TABLE new_friends (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, userId INTEGER, sex TEXT, nickName TEXT, nickFist TEXT, sign TEXT, state INTEGER, newFlag TEXT, realName TEXT, age INTEGER DEFAULT 0, dateOfBirth INTEGER DEFAULT 0, createTime INTEGER DEFAULT 0);

CREATE TABLE blacks (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, userId INTEGER, sex TEXT, nickName TEXT, sign TEXT, age INTEGER DEFAULT 0, dateOfBirth INTEGER DEFAULT 0, nickFist TEXT);

CREATE TABLE collect (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, sharedId INTEGER, imageUrl TEXT, hotelName TEXT, hotelAddress TEXT, checkInDate TEXT, days INTEGER, cost TEXT, status TEXT, subject TEXT, city TEXT, publishTime INTEGER DEFAULT 0, publisherUserId INTEGER, nickName TEXT, age INTEGER DEFAULT 0, sex TEXT, sign TEXT);

CREATE TABLE historyCity (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, cityId INTEGER, cityType TEXT, time INTEGER);

CREATE TABLE privateMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, userId INTEGER, time INTEGER, nickName TEXT, content TEXT, recieve TEXT, read INTEGER DEFAULT 1, type INTEGER, state INTEGER DEFAULT 1);

CREATE TABLE SystemMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, messageId INTEGER, time INTEGER, content TEXT, type TEXT, params TEXT, read INTEGER DEFAULT 1);

CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL DEFAULT 0, cityId INTEGER NOT NULL, cityType TEXT NOT NULL, chineseName TEXT, qpinName TEXT, jpinName TEXT, englishName TEXT, firstWord TEXT, hots INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, longitude REAL, latitude REAL);

-- cityType '0' = domestic, '1' = international; firstWord = pinyin initial for the letter bar
INSERT INTO city (cityId, cityType, chineseName, qpinName, jpinName, englishName, firstWord, hots, sort, longitude, latitude) VALUES
(1, '0', '北京', 'beijing', 'bj', 'Beijing', 'B', 4, 1, 116.407, 39.904),
(2, '0', '上海', 'shanghai', 'sh', 'Shanghai', 'S', 3, 2, 121.474, 31.230),
(3, '0', '广州', 'guangzhou', 'gz', 'Guangzhou', 'G', 2, 3, 113.264, 23.129),
(4, '0', '深圳', 'shenzhen', 'sz', 'Shenzhen', 'S', 1, 4, 114.058, 22.543),
(5, '0', '天津', 'tianjin', 'tj', 'Tianjin', 'T', 0, 5, 117.200, 39.084),
(6, '0', '重庆', 'chongqing', 'cq', 'Chongqing', 'C', 0, 6, 106.551, 29.563),
(7, '0', '成都', 'chengdu', 'cd', 'Chengdu', 'C', 0, 7, 104.066, 30.572),
(8, '0', '杭州', 'hangzhou', 'hz', 'Hangzhou', 'H', 0, 8, 120.155, 30.274),
(9, '0', '南京', 'nanjing', 'nj', 'Nanjing', 'N', 0, 9, 118.797, 32.060),
(10, '0', '武汉', 'wuhan', 'wh', 'Wuhan', 'W', 0, 10, 114.305, 30.593),
(11, '0', '西安', 'xian', 'xa', 'Xi''an', 'X', 0, 11, 108.940, 34.341),
(12, '0', '苏州', 'suzhou', 'sz', 'Suzhou', 'S', 0, 12, 120.585, 31.299),
(13, '0', '厦门', 'xiamen', 'xm', 'Xiamen', 'X', 0, 13, 118.089, 24.480),
(14, '0', '青岛', 'qingdao', 'qd', 'Qingdao', 'Q', 0, 14, 120.383, 36.067),
(15, '0', '大连', 'dalian', 'dl', 'Dalian', 'D', 0, 15, 121.615, 38.914),
(16, '0', '沈阳', 'shenyang', 'sy', 'Shenyang', 'S', 0, 16, 123.431, 41.806),
(17, '0', '长沙', 'changsha', 'cs', 'Changsha', 'C', 0, 17, 112.939, 28.228),
(18, '0', '郑州', 'zhengzhou', 'zz', 'Zhengzhou', 'Z', 0, 18, 113.625, 34.747),
(19, '0', '济南', 'jinan', 'jn', 'Jinan', 'J', 0, 19, 117.000, 36.675),
(20, '0', '哈尔滨', 'haerbin', 'heb', 'Harbin', 'H', 0, 20, 126.535, 45.803),
(21, '0', '长春', 'changchun', 'cc', 'Changchun', 'C', 0, 21, 125.324, 43.817),
(22, '0', '昆明', 'kunming', 'km', 'Kunming', 'K', 0, 22, 102.833, 24.880),
(23, '0', '贵阳', 'guiyang', 'gy', 'Guiyang', 'G', 0, 23, 106.630, 26.647),
(24, '0', '南宁', 'nanning', 'nn', 'Nanning', 'N', 0, 24, 108.366, 22.817),
(25, '0', '福州', 'fuzhou', 'fz', 'Fuzhou', 'F', 0, 25, 119.296, 26.074),
(26, '0', '南昌', 'nanchang', 'nc', 'Nanchang', 'N', 0, 26, 115.858, 28.683),
(27, '0', '合肥', 'hefei', 'hf', 'Hefei', 'H', 0, 27, 117.227, 31.820),
(28, '0', '石家庄', 'shijiazhuang', 'sjz', 'Shijiazhuang', 'S', 0, 28, 114.514, 38.042),
(29, '0', '太原', 'taiyuan', 'ty', 'Taiyuan', 'T', 0, 29, 112.549, 37.870),
(30, '0', '呼和浩特', 'huhehaote', 'hhht', 'Hohhot', 'H', 0, 30, 111.749, 40.842),
(31, '0', '兰州', 'lanzhou', 'lz', 'Lanzhou', 'L', 0, 31, 103.834, 36.061),
(32, '0', '西宁', 'xining', 'xn', 'Xining', 'X', 0, 32, 101.778, 36.617),
(33, '0', '银川', 'yinchuan', 'yc', 'Yinchuan', 'Y', 0, 33, 106.231, 38.487),
(34, '0', '乌鲁木齐', 'wulumuqi', 'wlmq', 'Urumqi', 'W', 0, 34, 87.617, 43.826),
(35, '0', '拉萨', 'lasa', 'ls', 'Lhasa', 'L', 0, 35, 91.114, 29.644),
(36, '0', '海口', 'haikou', 'hk', 'Haikou', 'H', 0, 36, 110.199, 20.044),
(37, '0', '三亚', 'sanya', 'sy', 'Sanya', 'S', 0, 37, 109.512, 18.252),
(38, '0', '宁波', 'ningbo', 'nb', 'Ningbo', 'N', 0, 38, 121.550, 29.874),
(39, '0', '无锡', 'wuxi', 'wx', 'Wuxi', 'W', 0, 39, 120.312, 31.491),
(40, '0', '佛山', 'foshan', 'fs', 'Foshan', 'F', 0, 40, 113.122, 23.021),
(41, '0', '东莞', 'dongguan', 'dg', 'Dongguan', 'D', 0, 41, 113.751, 23.021),
(42, '0', '珠海', 'zhuhai', 'zh', 'Zhuhai', 'Z', 0, 42, 113.577, 22.271),
(43, '0', '桂林', 'guilin', 'gl', 'Guilin', 'G', 0, 43, 110.290, 25.274),
(44, '0', '丽江', 'lijiang', 'lj', 'Lijiang', 'L', 0, 44, 100.227, 26.855),
(45, '0', '香港', 'xianggang', 'xg', 'Hong Kong', 'X', 0, 45, 114.169, 22.319),
(46, '0', '澳门', 'aomen', 'am', 'Macau', 'A', 0, 46, 113.544, 22.199),
(47, '0', '台北', 'taibei', 'tb', 'Taipei', 'T', 0, 47, 121.565, 25.033),
(48, '1', '东京', 'dongjing', 'dj', 'Tokyo', 'D', 4, 48, 139.692, 35.690),
(49, '1', '首尔', 'shouer', 'se', 'Seoul', 'S', 3, 49, 126.978, 37.566),
(50, '1', '新加坡', 'xinjiapo', 'xjp', 'Singapore', 'X', 2, 50, 103.820, 1.352),
(51, '1', '曼谷', 'mangu', 'mg', 'Bangkok', 'M', 1, 51, 100.502, 13.756),
(52, '1', '纽约', 'niuyue', 'ny', 'New York', 'N', 0, 52, -74.006, 40.713),
(53, '1', '伦敦', 'lundun', 'ld', 'London', 'L', 0, 53, -0.128, 51.507),
(54, '1', '巴黎', 'bali', 'bl', 'Paris', 'B', 0, 54, 2.352, 48.857),
(55, '1', '悉尼', 'xini', 'xn', 'Sydney', 'X', 0, 55, 151.209, -33.869);
