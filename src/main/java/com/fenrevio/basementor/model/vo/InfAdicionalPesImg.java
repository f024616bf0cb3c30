/*
 * Persists one image child of InfAdicionalPessoa; this side owns the ID_INF_ADICIONAL_PESSOA
 * foreign key, and its own key column is named ID_INF_ADICIONAL_PES_IMG. It can hold an image both
 * as large text in imagemPessoa and as raw bytes in imagem, in two independent LOB columns.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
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
public class InfAdicionalPesImg implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_INF_ADICIONAL_PES_IMG")
    private Long identificador;
    @Lob
    private String imagemPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_ADICIONAL_PESSOA")
    private InfAdicionalPessoa infAdicionalPessoa;
    @Lob
    private byte[] imagem;
}
