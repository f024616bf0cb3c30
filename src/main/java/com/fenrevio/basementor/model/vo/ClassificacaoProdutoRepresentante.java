package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CLASSIFICACA_PROD_REPRESENTANTE")
@Getter
@Setter
public class ClassificacaoProdutoRepresentante implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;

    public ClassificacaoProdutoRepresentante(ClassificacaoProdutos classificacaoProdutos) {
        // DRAFT-BODY
    }
}
