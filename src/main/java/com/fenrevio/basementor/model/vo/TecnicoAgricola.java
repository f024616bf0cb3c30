/*
 * JPA entity for a technician tied to a Pessoa, a Login and a ConfiguracaoCertificado, holding ART
 * fields, prescription counters, sync codes and dates. Its CREA registrations sit below it in
 * tecnicoAgrCrea, mapped by TecnicoAgricolaCREA.tecnicoAgricola. Each CREA in turn holds its ARTs
 * with cascade ALL, so persisting a technician cascades down both levels.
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
public class TecnicoAgricola implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String artPrimaria;
    private String artSecundaria;
    /**
     * ativo is a Short flag on this row, while each CREA and ART row carries its own ativo.
     */
    private Short ativo;
    private String buscarArt;
    private String codSincronizacao;
    private String codSincronizacao2;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO")
    private ConfiguracaoCertificado configuracaoCertificado;
    private String crea;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSisTerc;
    private Date dataCadastro;
    private Boolean formatoReceita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOGIN")
    private Login login;
    /**
     * Copy and prescription counts are kept as String, not numbers, so any arithmetic on them
     * needs a parse first.
     */
    private String nrCopias;
    private String nrReceitasArt;
    private String nrReceitasMes;
    private String nrUltimaReceita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private String senha;
    /** No orphan removal: the WebReceita sync replaces the list with the saved CREAs (CliWebReceitaAgronomoImpl.enviarCREA). */
    @OneToMany(mappedBy = "tecnicoAgricola", cascade = CascadeType.ALL)
    private List<TecnicoAgricolaCREA> tecnicoAgrCrea = new ArrayList<>();
    private String titulo;
}
