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
public class SituacaoPedidos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String bloqueioReservaEstoque;
    private Double cancelarTitulos;
    private Short gerarFinanceiroNFCe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_SITUACOES")
    private GrupoDeSituacoes grupoDeSituacoes;
    @OneToMany(mappedBy = "situacaoPedidos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SituacaoPedidosGrupo> grupoUsuarios = new ArrayList<>();
    private String naoGerarTitulosPedido;
    private String descricao;
}
