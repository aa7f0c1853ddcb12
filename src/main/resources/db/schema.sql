-- Tables of this app that its SQL reads and writes.
CREATE TABLE IF NOT EXISTS t_sitbs_calrule_u (
    fdataid BIGINT NOT NULL,
    fuseorgid BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS t_sitbs_calruleusereg (
    fdataid BIGINT NOT NULL,
    fuseorgid BIGINT NOT NULL DEFAULT 0,
    fcreateorgid BIGINT NOT NULL DEFAULT 0,
    fctrlstrategy CHAR(1) NOT NULL DEFAULT ' ',
    fisassign CHAR(1) NOT NULL DEFAULT '0',
    fadminorgid BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS T_SITBS_CERTDETAIL (
    FID BIGINT NOT NULL PRIMARY KEY,
    FPID BIGINT NOT NULL DEFAULT 0,
    FGROUPID VARCHAR(36) NOT NULL DEFAULT ' ',
    FCERTDATE TIMESTAMP
);

CREATE INDEX IF NOT EXISTS IDX_SITBS_CERTDETAIL ON T_SITBS_CERTDETAIL (FPID);

-- Entity metadata: the template chain each entity inherits from.
CREATE TABLE IF NOT EXISTS t_meta_entitydesign (
    fnumber VARCHAR(80) NOT NULL PRIMARY KEY,
    finheritpath VARCHAR(500) NOT NULL DEFAULT ' '
);
