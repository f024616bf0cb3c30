package com.fenrevio.touchvomodel.vo.opcoesmanutencequip.web;


public class DTOOpcoesManutencEquip {
}
