package com.fenrevio.touchvomodel.vo.fabricantefornecedor.web;


public class DTOFabricanteFornecedor {
}
