/*
 * JPA entity pairing a ParamCreditoLoja with a ClassificacaoClientes and a dataFinalCompra date,
 * through lazy links that are not cascaded. Lombok generates the accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemParamCreditoLoja implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    /**
     * This is a mutable Date, and the Lombok getter hands back the stored instance, so changing it
     * changes this entity's field.
     */
    private Date dataFinalCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_CREDITO_LOJA")
    private ParamCreditoLoja paramCreditoLoja;

    public ItemParamCreditoLoja() {
    }
}
