package com.fenrevio.touchvomodel.vo.compensacaocheque.web;


public class DTOCompensacaoCheque {
}
