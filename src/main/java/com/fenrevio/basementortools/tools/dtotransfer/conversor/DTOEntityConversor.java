package com.fenrevio.basementortools.tools.dtotransfer.conversor;

import com.fenrevio.basementor.model.vo.Cest;

public interface DTOEntityConversor<T, U> {

    Cest convertToEntity(Class<Cest> classValue, String texto, Object objectValue);
}
