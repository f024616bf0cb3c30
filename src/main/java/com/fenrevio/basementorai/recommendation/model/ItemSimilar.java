/*
 * One recommendation read from the service's JSON: product id and factor.
 */
package com.fenrevio.basementorai.recommendation.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemSimilar {

    private Long idItem;
    private Double factor;
}
