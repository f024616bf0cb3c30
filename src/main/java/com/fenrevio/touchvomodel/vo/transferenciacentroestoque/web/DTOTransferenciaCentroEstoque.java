package com.fenrevio.touchvomodel.vo.transferenciacentroestoque.web;

import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTransferenciaCentroEstoque {

    private Date dataTransferencia;
    private Long destinoIdentificador;
    private Long empresaIdentificador;
    private ItemTransfCentroEstoque itemTransfCentroEstoque;
    private Long origemIdentificador;
}
