package com.fenrevio.basementorclientwebservices.webreceita.v2.produto.model;

import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroProdutoRes;
import lombok.Getter;
import lombok.Setter;

/**
 * A product of the service (API v2), read like the v1 products.
 */
@Getter
@Setter
public class DTOProdutoV2 extends RecAgroProdutoRes {
}
