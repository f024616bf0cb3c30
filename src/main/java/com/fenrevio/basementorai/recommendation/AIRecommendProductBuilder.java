package com.fenrevio.basementorai.recommendation;

import com.fenrevio.basementorai.recommendation.model.ItemSimilar;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AIRecommendProductBuilder {

    private boolean configured;

    public List<ItemSimilar> recommend(Long longValue, Integer integer) {
        // DRAFT-BODY
        return null;
    }

    public static AIRecommendProductBuilder getInstance() {
        // DRAFT-BODY
        return null;
    }
}
