/*
 * Message-sending batch for a company. It holds a model reference, schedule and registration
 * dates, a description, a Short todasMsgEnviadas column, and the owned list of EnvioMensagensMsg
 * rows, which are saved and deleted with it.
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
public class EnvioMensagens implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "envioMensagens", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EnvioMensagensMsg> mensagens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ENVIO_MENSAGENS")
    private ModeloEnvioMensagens modeloEnvioMensagens;
    private Date dataAgendamentoEnvio;
    private Date dataCadastro;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short todasMsgEnviadas;

    public EnvioMensagens() {
    }
}
