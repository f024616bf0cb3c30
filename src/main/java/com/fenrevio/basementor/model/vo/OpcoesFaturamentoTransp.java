/*
 * Maps a company's transport billing options: several text-coded settings, averbação user,
 * password and code, an environment type, an RNTRC value and a registration date. It also holds a
 * cascading link to OpcoesRelacTransporte and two owned child lists, one of XML download entries
 * and one of code/value option rows.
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
public class OpcoesFaturamentoTransp implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String abatVrPercCompFrete;
    private String codAtmAverbacao;
    private String criarProdPredCteAuto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @Column(name = "INFORMAR_DADOS_REFORMA_TRIBUTAR")
    private Short informarDadosReformaTributaria;
    /**
     * These children map back through a field named opcoesFaturamentoTransporte, while the Op list
     * below uses opcoesFaturamentoTransp. Each mappedBy value must match its child's field name
     * exactly.
     */
    @OneToMany(mappedBy = "opcoesFaturamentoTransporte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFatTranspAutDownXML> opcoesFatDownloadXMLCTe = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesFaturamentoTransp", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFaturamentoTranspOp> opcoesFaturamentoTranspOp = new ArrayList<>();
    /**
     * Cascade ALL on this many-to-one passes persist, merge and remove on to the
     * OpcoesRelacTransporte record, so removing these options removes that record too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_OPCOES_RELAC_TRANSPORTE")
    private OpcoesRelacTransporte opcoesRelacTransporte;
    private String senhaAverbacao;
    private Short tipoAmbiente;
    private String usuarioAverbacao;
    private String validarGeracaoTituloCte;
    private Date dataCadastro;
    private String rntrc;

    public OpcoesFaturamentoTransp() {
    }
}
