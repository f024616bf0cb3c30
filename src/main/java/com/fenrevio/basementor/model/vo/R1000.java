/*
 * Maps a company's R1000 record: tax classification, certificate configuration, legal-entity
 * situation, start of validity and two people, a contact and a software house, all as lazy
 * references, plus the Reinf pre-events it owns.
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
public class R1000 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_TRIBUTARIA")
    private ClassificacaoTributaria classificacaoTributaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO")
    private ConfiguracaoCertificado configuracaoCertificado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date inicioValidade;
    /**
     * Both people reference the Pessoa table through separate columns, so one Pessoa can fill
     * either role or both.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_CONTATO")
    private Pessoa pessoaContato;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_SOFTWARE_HOUSE")
    private Pessoa pessoaSoftwareHouse;
    /**
     * ReinfPreEvento.r1000 owns this link; pre-events removed from the list are deleted, and all
     * of them are deleted with the record.
     */
    @OneToMany(mappedBy = "r1000", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfPreEvento> preEventosReinf = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PESSOA_JURIDICA")
    private SituacaoPessoaJuridica situacaoPessoaJuridica;
}
