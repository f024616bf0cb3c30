/*
 * Maps a stored address record (logradouro, numero, bairro, cep, complemento and a Cidade link)
 * with nomePessoaResp, cpfCnpj, observacao and referencia, tied to an NFCe.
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
public class NFCeEnderecoEntrega implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String bairro;
    private String cep;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE")
    private Cidade cidade;
    private String complemento;
    private String cpfCnpj;
    private String logradouro;
    private String nomePessoaResp;
    private String numero;
    private String observacao;
    private String referencia;
    /**
     * NFCe also links here through its cascaded enderecoEntrega field; the two sides use separate
     * columns, so setting one does not set the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE")
    private NFCe nfce;

    public NFCeEnderecoEntrega() {
    }
}
