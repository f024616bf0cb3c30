package com.fenrevio.touchvomodel.vo.planocontagerencial.web;

import com.fenrevio.basementor.model.vo.Marca;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanoContaGerencial {

    private String codigo;
    private String codigoConta;
    private String codigoGrupo;
    private Marca marca;
    private String descricaoGrupo;
}
