package com.fenrevio.touchvomodel.vo.imptransfsaldocontabilitem.web;


public class DTOImpTransfSaldoContabilItem {
}
