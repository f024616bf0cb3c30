package com.fenrevio.basementor.model.examples;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DefaultEntitiesTest<T> {

    private String default_;
}
