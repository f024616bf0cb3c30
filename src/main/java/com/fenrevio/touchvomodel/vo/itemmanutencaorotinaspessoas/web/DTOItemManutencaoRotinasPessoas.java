package com.fenrevio.touchvomodel.vo.itemmanutencaorotinaspessoas.web;


public class DTOItemManutencaoRotinasPessoas {
}
