/*
 * Maps one child row of ParametrizacaoAmbienteTrabalhoFuncao that points at one Funcao, stored in
 * PARAM_AMBIE_TRABA_FUNCAO_FUNCAO. The parent's parametrizacaoAmbienteTrabalhoFuncaoFuncao list
 * reads these rows.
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
@Table(name = "PARAM_AMBIE_TRABA_FUNCAO_FUNCAO")
@Getter
@Setter
public class ParametrizacaoAmbienteTrabalhoFuncaoFuncao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Loaded lazily from ID_FUNCAO, so reading it after the persistence context closes can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    /**
     * This owning side writes the parent key, so set it before saving or the row has no parent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAME_AMBIEN_TRABALH_FUNCAO")
    private ParametrizacaoAmbienteTrabalhoFuncao parametrizacaoAmbienteTrabalhoFuncao;

    /**
     * JPA uses this no-argument constructor to build instances from rows.
     */
    public ParametrizacaoAmbienteTrabalhoFuncaoFuncao() {
    }
}
