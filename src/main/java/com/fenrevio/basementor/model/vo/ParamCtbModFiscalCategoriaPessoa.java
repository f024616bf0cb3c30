/*
 * JPA join entity, in table PARAM_CTB_MOD_FISC_CATEGORI_PES, linking one
 * ParametrizacaoCtbModFiscal to one CategoriaPessoa, with a no-argument constructor that JPA uses
 * to build instances when rows are read.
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
@Table(name = "PARAM_CTB_MOD_FISC_CATEGORI_PES")
@Getter
@Setter
public class ParamCtbModFiscalCategoriaPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    /**
     * The parent key column ID_PARAMETRIZACA_CTB_MOD_FISCAL, spelled exactly as here, is shared
     * with the classification and company entities.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAMETRIZACA_CTB_MOD_FISCAL")
    private ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal;

    public ParamCtbModFiscalCategoriaPessoa() {
    }
}
