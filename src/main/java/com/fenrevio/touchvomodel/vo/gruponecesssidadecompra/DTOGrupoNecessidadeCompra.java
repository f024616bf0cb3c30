/*
 * Groups purchase needs under one header together with its requesting, releasing and buying users,
 * and refers to each need and each e-mail entry only by Long id.
 */
package com.fenrevio.touchvomodel.vo.gruponecesssidadecompra;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoNecessidadeCompra {

    private Long identificador;
    private Short ativo;
    private Long centroCustoIdentificador;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private String observacao;
    private Short tipoNecessidade;
    private Long usuarioCompradorIdentificador;
    private Long usuarioLiberacaoIdentificador;
    private Long usuarioSolicitanteIdentificador;
    /**
     * Both id lists start empty, so they can be iterated without a null check unless a setter
     * stores null.
     */
    private List<Long> necessidadesCompra = new ArrayList<>();
    private List<Long> emailGrupoNecCompra = new ArrayList<>();
}
