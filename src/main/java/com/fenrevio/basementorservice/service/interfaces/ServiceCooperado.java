package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCooperado extends ServiceGenericEntity<Cooperado, Long> {

    /**
     * Procura na base de dados por um(a) cooperado(a) para o objeto Cliente indicado, se não encontrado, então abre um
     * novo registro de cooperado para o cliente especificado, com os dados necessários. Por regra, o cooperado sempre
     * será uma pessoa física.
     *
     * @param cliente o cliente ligado ao cooperado que de ser procurado, ou criado, se não existir.
     * @return o cooperado referente ao cliente informado, já existente ou recém-criado.
     */
    Cooperado findCooperadoPorCliente(Cliente cliente);

    /**
     * Both code lookups take a String, one the client's code and one the cooperado's own; swapping
     * them still compiles.
     */
    Cooperado findCooperadoPorCodigoCliente(String codigoCliente);

    Cooperado findCooperadoPorCodigo(String codigoCooperado);
}
