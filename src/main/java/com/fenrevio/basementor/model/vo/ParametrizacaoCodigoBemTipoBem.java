/*
 * Maps one child row of ParametrizacaoCodigoBem that pairs a TipoBem with a large text content,
 * stored in PARAM_CODIGO_BEM_TIPO_BEM.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAM_CODIGO_BEM_TIPO_BEM")
@Getter
@Setter
public class ParametrizacaoCodigoBemTipoBem implements InterfaceVO {

    /**
     * The id column is named explicitly, as ID_PARAM_COD_BEM_TIPO_BEM, instead of being taken from
     * the field name.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PARAM_COD_BEM_TIPO_BEM")
    private Long identificador;
    @Lob
    private String conteudo;
    /**
     * This owning side writes ID_PARAMETRIZACAO_CODIGO_BEM, so set it before saving.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAMETRIZACAO_CODIGO_BEM")
    private ParametrizacaoCodigoBem parametrizacaoCodigoBem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_BEM")
    private TipoBem tipoBem;

    /**
     * JPA uses this no-argument constructor to build instances from rows.
     */
    public ParametrizacaoCodigoBemTipoBem() {
    }
}
