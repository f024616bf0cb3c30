/*
 * JPA entity carrying nullable Double and Short columns, a lazy Fornecedor link, and a list of
 * LocalTrabalhoColaboradorCidade children whose lifecycle follows this entity.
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
public class LocalTrabalhoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is the inverse side of LocalTrabalhoColaboradorCidade.localTrabalhoColaborador, and the
     * foreign key is written from that field. A child added here must also point back to this
     * object. Removing a child from the list deletes its row.
     */
    @OneToMany(mappedBy = "localTrabalhoColaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LocalTrabalhoColaboradorCidade> cidades = new ArrayList<>();
    private Double diasApuracaoVale;
    /**
     * Wrapper types keep a null column as null rather than 0. Unboxing such a null into a
     * primitive throws NullPointerException.
     */
    private Short efetuaPagamentoCestaFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR_TICKET")
    private Fornecedor fornecedorTicket;
    private Double limiteAtestadoHora;
    private String limiteFaltas;
    private Double percDescontoVA;
    private Short personalizarValoresBeneficios;
    private Short tipoTicket;
    private Double valorCestaBasica;
    private Double valorDescontoFixo;
    private Double valorDescontoVA;
    private Double valorTotalFixo;
    private Double valorVale;
    private Short abonarAtestadoHora;
}
