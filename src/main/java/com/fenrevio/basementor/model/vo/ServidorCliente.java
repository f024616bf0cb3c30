/*
 * JPA entity describing a client server. It holds host, IP, MAC and port settings, database
 * product, version and credentials, and an application type code. It links lazily to the client's
 * technical information and owns lists of CNPJ links, database configurations and update logs. It
 * also exposes the touch devices registered against it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ServidorCliente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The CNPJ links, configurations and update logs are all mappedBy servidorCliente, with
     * cascade ALL and orphan removal. A child is linked only when its servidorCliente field is
     * set, and it is deleted when removed from its list or when this server is deleted.
     */
    @OneToMany(mappedBy = "servidorCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ServidorClienteContSistCnpj> clientesCNPJ = new ArrayList<>();
    @OneToMany(mappedBy = "servidorCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ServidorClienteConf> configuracoes = new ArrayList<>();
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFORMACOES_TECNICA_CLIENTE")
    private InformacoesTecnicasCliente informacoesTecnicaCliente;
    private String ipServidor;
    private String ipServidorExterno;
    private String macAddress;
    private String nomeServidor;
    private String observacao;
    private String portaServidorExternoHttp;
    private String portaServidorInternoHttp;
    private String sgbd;
    private String sgbdVersion;
    /**
     * Stored as a short flag rather than a boolean; its accepted values are not defined here.
     */
    private Short usarIPServidorAcesso;
    private String portaBDServidor;
    private String portaServidorExternoHttps;
    private String portaServidorInternoHttps;
    private String senhaBD;
    private String usuarioBD;
    @OneToMany(mappedBy = "servidorCliente", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogAtualizacaoVersaoCli> logsAtualizacaoCliente = new ArrayList<>();
    private Integer tipoAplicacao;
    /**
     * No cascade or orphan removal: the devices' rows are neither saved, deleted nor unlinked
     * through this list. Changes must go through each RegDispositivoTouch's own servidorCliente
     * field.
     */
    @OneToMany(mappedBy = "servidorCliente")
    private List<RegDispositivoTouch> dispositivos = new ArrayList<>();

    public ServidorCliente() {
    }
}
