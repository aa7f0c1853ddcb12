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
