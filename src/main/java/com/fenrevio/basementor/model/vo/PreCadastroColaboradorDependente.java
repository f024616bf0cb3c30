/*
 * JPA child row of PreCadastroColaborador, listed in its dependentes collection. It holds the
 * personal fields of one dependent and a lazy TipoDependente reference, and @Table fixes its table
 * name.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PRE_CADASTRO_COLABORA_DEPENDENT")
@Getter
@Setter
public class PreCadastroColaboradorDependente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This field, not the parent's list, writes ID_PRE_CADASTRO_COLABORADOR.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_CADASTRO_COLABORADOR")
    private PreCadastroColaborador preCadastroColaborador;
    private String cpf;
    private Date dataNascimento;
    /**
     * A Short flag with no default, so a new instance holds null until it is set.
     */
    private Short dependenteIncapacitado;
    private String nomeDependente;
    private String sexo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DEPENDENTE")
    private TipoDependente tipoDependente;
}
