package com.fenrevio.touchvomodel.vo.gruponecesssidadecompra;


public class DTOGrupoNecessidadeCompra {
}
