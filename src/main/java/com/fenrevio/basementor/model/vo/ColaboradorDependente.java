/*
 * Stores one dependent row of a Colaborador: CPF, birth date, name, sex, a TipoDependente link, an
 * optional DadosDepPlanoSaude record and several Short flags.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class ColaboradorDependente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String cpf;
    private Date dataNascimento;
    private Short dependenteIncapacitado;
    private String nomeDependente;
    /**
     * sexo is a String here while Colaborador.sexo is a Short, so values cannot be copied between
     * the two without conversion.
     */
    private String sexo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DEPENDENTE")
    private TipoDependente tipoDependente;
    /**
     * This field owns Colaborador.dependentes, so set it on each new row, or the ID_COLABORADOR
     * column stays null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * cascade ALL on this many-to-one means that persisting, merging or removing the dependent
     * also applies to the linked DadosDepPlanoSaude record.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_DEP_PLANO_SAUDE")
    private DadosDepPlanoSaude dadosDepPlanoSaude;
    private Short dependenteIrrf;
    private Short dependenteSalarioFamilia;
    private Short dependentePensao;
}
