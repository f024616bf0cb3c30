/*
 * Holds contact and registration data of a Pessoa: documents, state and municipal registrations, a
 * CNAE link, phones, emails and a foreign-person marker. Extra emails and phones are child rows
 * owned through their complemento field, and they are saved or deleted together with this record.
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
public class Complemento implements InterfaceVO {

    /**
     * The key is mapped to the column ID_COMPLEMENTO rather than to a name derived from the field.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_COMPLEMENTO")
    private Long identificador;
    private String cel1;
    private String cel2;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnae;
    private String cnpj;
    private Short contribuinteEstado;
    private Date dataNascimento;
    private Date dataValidadeIMA;
    /**
     * emailPrincipal is a separate column, and this class does not keep it in sync with the emails
     * list.
     */
    private String emailPrincipal;
    @OneToMany(mappedBy = "complemento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmailPessoa> emails = new ArrayList<>();
    private String fone1;
    private String fone2;
    /**
     * New instances start with habilitarSuframa 0 while the other Short flags start null; rows
     * loaded from the database get the stored value instead.
     */
    private Short habilitarSuframa = 0;
    private String inscEst;
    private String inscricaoMunicipal;
    private String orgaoEmissor;
    /**
     * A TelefonePessoa added here must also get setComplemento(this), and removing one from the
     * list deletes its row.
     */
    @OneToMany(mappedBy = "complemento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TelefonePessoa> outrosTelefones = new ArrayList<>();
    private String passaporte;
    private String rg;
    private String site;
    private String suframa;
    private Short tipoPessoa;
    private Short ativo;
    private Short motivoAusenciaNif;
    private String numeroInscricaoNif;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private Short pessoaEstrangeira;
    private Date dataAtualizacao;
    private String codCei;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public Complemento() {
    }
}
