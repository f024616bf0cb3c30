/*
 * Maps a person's record as a JPA entity: name, trade name, documents, address, phones, email,
 * birth date and notes, plus lazy links to a city, a company, a CBS/IBS category and a CBS/IBS
 * contributor type.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCePessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String bairro;
    /**
     * The CBS/IBS category and contributor type links are lazy and do not cascade; their rows must
     * already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS")
    private CategoriaCbsIbs categoriaCbsIbs;
    private String cel1;
    private String cel2;
    private String cep;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE")
    private Cidade cidade;
    private String complemento;
    /**
     * cpfCnpj and passaporte are free strings with no format or uniqueness declared, so the same
     * document can appear in many rows.
     */
    private String cpfCnpj;
    private Date dataNascimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String fone1;
    private String fone2;
    private String inscricaoEstadual;
    private String inscricaoMunicipal;
    private String logradouro;
    private String nome;
    private String nomeFantasia;
    private String numero;
    private String observacao;
    private String passaporte;
    private String referencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIBUINTE_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    /**
     * email is stored as given; nothing here checks its form.
     */
    private String email;

    public NFCePessoa() {
    }
}
