/*
 * JPA entity recording a request made by a UsuarioBasico. It holds request and due dates, a
 * description, an e-mail, a Short status, a type string and a token string.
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
public class SolicitacaoLibUsuario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataSolicitacao;
    private Date dataVencimento;
    private String descricao;
    private String email;
    private Short statusSolicitacao;
    private String tipoLiberacao;
    private String tokenLiberacao;
    /**
     * Lazy reference to the requesting user. Reading its fields needs the session that loaded this
     * row to still be open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLICITANTE")
    private UsuarioBasico usuarioSolicitante;

    /**
     * Constructor JPA uses to create instances when reading rows.
     */
    public SolicitacaoLibUsuario() {
    }
}
