/*
 * Stores an e-mail address attached to a Complemento. It carries a description, an active flag,
 * and separate flags saying which kinds of data are sent to it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class EmailPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPLEMENTO")
    private Complemento complemento;
    private String descricao;
    private String email;
    /**
     * Each enviarDados field is an independent Short flag for one kind of data. The mapping puts
     * no range on their values.
     */
    private Short enviarDadosCotacao;
    private Short enviarDadosCte;
    private Short enviarDadosMdfe;
    private Short enviarDadosNfe;
    private Short enviarDadosRelacionamento;
    private Short enviarDadosFinanceiro;

    public EmailPessoa() {
    }
}
