package com.fenrevio.touchvomodel.vo;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceGerencial {

    private Long identificador;
    private Date dataAtualizacao;
    private String descricao;
}
