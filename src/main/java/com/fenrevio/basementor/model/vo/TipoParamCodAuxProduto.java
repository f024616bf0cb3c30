/*
 * A JPA entity combining an Integer fixo, mascara and variavelFixa text, and three lazily fetched
 * references: a TipoCaracteristicaProduto, a TipoVariavelCodAuxProduto and a ParamCodAuxProduto.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class TipoParamCodAuxProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer fixo;
    private String mascara;
    /**
     * Each of the three references is read only on first access, which needs an open persistence
     * context; a null field is stored as a null foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CARACTERISTICA_PRODUTO")
    private TipoCaracteristicaProduto tipoCaracteristicaProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_VARIAVEL_COD_AUX_PROD")
    private TipoVariavelCodAuxProduto tipoVariavelCodAuxProduto;
    private String variavelFixa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_COD_AUX_PRODUTO")
    private ParamCodAuxProduto paramCodAuxProduto;
}
