/*
 * One outgoing message in an EnvioMensagens batch. It holds the destination number, a large text
 * body, a large text of attachment keys and a position indice. The send outcome is kept as a
 * success flag, a status text and two status codes.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EnvioMensagensMsg implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private String chavesArquivosAnexados;
    private String descricao;
    private Short enviadoComSucesso;
    private String numeroDestinatario;
    @Lob
    private String texto;
    private String descStatusEnvio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENVIO_MENSAGENS")
    private EnvioMensagens envioMensagens;
    /**
     * Position within the parent batch; nothing in the mapping orders the parent's list by it.
     */
    private Integer indice;
    private String statusCode;
    private String statusDetailCode;

    public EnvioMensagensMsg() {
    }
}
