package com.fenrevio.touchvomodel.vo.itemmodelofichatecnica.web;


public class DTOItemModeloFichaTecnica {
}
