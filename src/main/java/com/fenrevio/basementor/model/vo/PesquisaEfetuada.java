/*
 * Records one completed survey response. It holds the answering Pessoa, the EdicaoPesquisa
 * answered, the Empresa, a second Pessoa and the Usuario involved, along with a registration date,
 * a Double notaMedia and its owned QuestaoPesquisaEfetuada answers.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PesquisaEfetuada implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * Answers are saved and deleted with this record, and an answer dropped from the list is
     * deleted. Each answer's pesquisaEfetuada field holds the key.
     */
    @OneToMany(mappedBy = "pesquisaEfetuada", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<QuestaoPesquisaEfetuada> questoesPesquisa = new ArrayList<>();
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EDICAO_PESQUISA")
    private EdicaoPesquisa edicaoPesquisa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Stored as given; nothing in this class derives it from the answers.
     */
    private Double notaMedia;
    /**
     * A second Pessoa reference in its own column, ID_PESSOA_EMPRESA, separate from pessoa in
     * ID_PESSOA; the two may name different people or the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_EMPRESA")
    private Pessoa pessoaEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public PesquisaEfetuada() {
    }
}
