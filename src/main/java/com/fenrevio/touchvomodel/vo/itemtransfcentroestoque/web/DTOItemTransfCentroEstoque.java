package com.fenrevio.touchvomodel.vo.itemtransfcentroestoque.web;


public class DTOItemTransfCentroEstoque {
}
