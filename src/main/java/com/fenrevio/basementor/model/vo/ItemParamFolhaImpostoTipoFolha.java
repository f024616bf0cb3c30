/*
 * JPA entity joining a TipoCalculo to a PlanoContaImpostoFolha, stored in the table
 * IT_PARAM_FOLHA_IMPOSTO_TP_FOLHA instead of one derived from the class name.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_PARAM_FOLHA_IMPOSTO_TP_FOLHA")
@Getter
@Setter
public class ItemParamFolhaImpostoTipoFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The field is named tipoFolha but its type is TipoCalculo, joined on ID_TIPO_FOLHA; JPQL
     * paths must use the field name tipoFolha.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FOLHA")
    private TipoCalculo tipoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_IMPOSTO")
    private PlanoContaImpostoFolha planoImposto;

    public ItemParamFolhaImpostoTipoFolha() {
    }
}
