/*
 * Holds a person's identity, contact, location and status data. Its Complemento, Endereco,
 * GeracaoContaPessoa and PessoaDadosFinanceiros records and its ContaBancariaPessoa rows are
 * created and deleted along with it. The GrupoPessoas is only referenced.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class Pessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PESSOA")
    private Long identificador;
    private Short ativo;
    /**
     * Cascade ALL on a many-to-one: saving a Pessoa also saves a new Complemento, and deleting the
     * Pessoa deletes the referenced Complemento. The same holds for contasPessoa, endereco and
     * pessoaDadosFinanceiros.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_COMPLEMENTO")
    private Complemento complemento;
    /**
     * Accounts are owned through ContaBancariaPessoa.pessoa; an account dropped from this list is
     * deleted on flush.
     */
    @OneToMany(mappedBy = "pessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContaBancariaPessoa> contasBancarias = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONTAS_PESSOA")
    private GeracaoContaPessoa contasPessoa;
    private Date dataCadastro;
    private Double distanciaKm;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO")
    private Endereco endereco;
    /**
     * No cascade here, so the GrupoPessoas must already be persisted before a Pessoa that
     * references it is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_PESSOAS")
    private GrupoPessoas grupoPessoas;
    private Double latitude;
    private Double longitude;
    private String nome;
    private String nomeFantasia;
    private String observacao;
    private String pessoaContato;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PESSOA_DADOS_FINANCEIROS")
    private PessoaDadosFinanceiros pessoaDadosFinanceiros;
    private Short tipoPessoa;
    private Date dataInicioRelacionamento;
    private Date dataAtualizacao;

    public Pessoa() {
    }

    /**
     * The person's name, as the texts that name a person ("NFe: " + pessoa on a title) show it.
     */
    @Override
    public String toString() {
        // Returns null when nome is unset, and string concatenation then shows the text null.
        return nome;
    }
}
