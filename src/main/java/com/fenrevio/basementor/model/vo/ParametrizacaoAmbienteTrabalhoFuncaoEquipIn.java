/*
 * Maps one child row of ParametrizacaoAmbienteTrabalhoFuncao that points at one
 * EsocCadastroEquipamentoIndividualEpi, stored in PARA_AMBIE_TRABA_FUNCA_EQUIP_IN. The parent's
 * parametrizacaoAmbienteTrabalhoFuncaoEquipIn list reads these rows.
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
@Table(name = "PARA_AMBIE_TRABA_FUNCA_EQUIP_IN")
@Getter
@Setter
public class ParametrizacaoAmbienteTrabalhoFuncaoEquipIn implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The join column name is abbreviated to ID_ESOC_CADAS_EQUIPA_INDIVI_EPI, so match on that
     * name in SQL.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CADAS_EQUIPA_INDIVI_EPI")
    private EsocCadastroEquipamentoIndividualEpi esocCadastroEquipamentoIndividualEpi;
    /**
     * This owning side writes ID_PARAME_AMBIEN_TRABALH_FUNCAO, so it must reference the parent
     * before the row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAME_AMBIEN_TRABALH_FUNCAO")
    private ParametrizacaoAmbienteTrabalhoFuncao parametrizacaoAmbienteTrabalhoFuncao;

    /**
     * JPA uses this no-argument constructor to build instances from rows.
     */
    public ParametrizacaoAmbienteTrabalhoFuncaoEquipIn() {
    }
}
